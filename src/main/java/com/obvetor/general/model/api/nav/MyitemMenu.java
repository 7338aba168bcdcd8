/*
 * Describes a menu with two selector groups, Colors and Types. Each group is a Myselects that
 * carries a label string and a list of Myselect options, and each option pairs a value with a
 * where string. Both nested classes are non-static inner classes, so their instances belong to an
 * enclosing MyitemMenu. Every member is a plain getter and setter, and toString prints the two
 * groups.
 */
package com.obvetor.general.model.api.nav;

import java.util.List;

public class MyitemMenu {
	/**
	 * string : 分类， select : [第2个子节点]
	 */
	@Override
	public String toString() {
		return "MyitemMenu [Colors=" + Colors + ", Types=" + Types + "]";
	}
	private Myselects Colors;
	private Myselects Types;
	public Myselects getColors() {
		return Colors;
	}
	public void setColors(Myselects colors) {
		this.Colors = colors;
	}
	public Myselects getTypes() {
		return Types;
	}
	public void setTypes(Myselects types) {
		this.Types = types;
	}
	public class Myselect {
		/**
		 * value : 第2个子节点 where : 类型
		 */
		private String value;
		private String where;
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public String getWhere() {
			return where;
		}
		public void setWhere(String where) {
			this.where = where;
		}
		@Override
		public String toString() {
			return "Myselect [value=" + value + ", where=" + where + "]";
		}
		
	}
	/**
	 * The fields of this class are declared after the accessors that use them. Java allows that
	 * order, so it has no effect on behaviour.
	 */
	public class Myselects{
		public String getString() {
			return string;
		}
		public void setString(String string) {
			this.string = string;
		}
		public List<Myselect> getSelect() {
			return select;
		}
		public void setSelect(List<Myselect> select) {
			this.select = select;
		}
		@Override
		public String toString() {
			return "Myselects [string=" + string + ", select=" + select + "]";
		}
		private String string;
		private List<Myselect> select;
		
		
	}
   
}
