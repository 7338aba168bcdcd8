/*
 * Row object for the pass table: id is the key marked with @Id, and name carries no @Column
 * annotation; toString prints both fields.
 */
package com.obvetor.general.model.db;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 关卡（pass表的一行）：装备的获得途径
 */
@Table(name = "pass")
public class Pass {
	@Id
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "Pass [id=" + id + ", name=" + name + "]";
	}
}
