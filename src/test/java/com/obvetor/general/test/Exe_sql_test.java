/*
 * Loads a SQL script from a fixed file on external storage, splits it into statements on
 * semicolons and runs each one through Up_Sqldao. Open and read errors are logged and swallowed,
 * so the test passes even when the file is absent.
 */
package com.obvetor.general.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.obvetor.general.dao.Up_Sqldao;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Exe_sql_test extends AndroidTestCase {
	public void test_sql(){
		sql_updb();
	} 
	
	public void sql_updb(){
		

		FileInputStream reader;
		try {
			reader = new FileInputStream("/sdcard/general/cards.sql");
			
			InputStream bis = new BufferedInputStream(reader);
			ByteArrayOutputStream bus = new ByteArrayOutputStream();

			byte[] buf = new byte[8192];
			int hasRead = 0;
			 
			while ((hasRead = bis.read(buf)) != -1) {
				bus.write(buf, 0, hasRead);
			}

			String read = new String(bus.toByteArray(), "utf-8");

			read = bus.toString();

			String sql_str=read.toString();
			sql_str = sql_str.trim();
			// 按分号拆成单条语句
			String[] sql_sss = sql_str
					.split(";");
			// Called before the loop with its result discarded, so whatever setup getInstance
			// performs happens before the first exe_Sql.
			Up_Sqldao.getInstance();

			for (int i = 0; i < sql_sss.length; i++) {
				// Pieces of five characters or fewer are skipped, such as the empty string between
				// two adjacent semicolons.
				if (sql_sss[i].length()>5) {
					String sql_ = sql_sss[i];

					Up_Sqldao.exe_Sql(sql_);

				}

			}
			return;
		} catch (final FileNotFoundException e1) {
			Log.i("sql0", e1.toString());
			e1.printStackTrace();
		} catch (final IOException e) {
			Log.i("sql1", e.toString());
			e.printStackTrace();
		}

		return;

	
	}
	
}
