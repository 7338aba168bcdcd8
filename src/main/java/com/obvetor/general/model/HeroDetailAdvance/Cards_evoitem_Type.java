/*
 * Groups a list of Cards_evoitem records under one advance-material type string and a flag marking
 * whether this is the first material. The constructor sets all three values, and each setter can
 * replace one later.
 */
package com.obvetor.general.model.HeroDetailAdvance;

import com.obvetor.general.model.db.Cards_evoitem;

import java.util.List;

public class Cards_evoitem_Type
{
	//进阶素材类型
	private String evoitem_type;
	//是否第一个进阶素材
	private Boolean frist_evoitem;

	private List<Cards_evoitem> mcCards_evoitems;

	public Cards_evoitem_Type(String evoitem_type, Boolean frist_evoitem, List<Cards_evoitem> mcCards_evoitems)
	{
		this.evoitem_type = evoitem_type;
		this.frist_evoitem = frist_evoitem;
		this.mcCards_evoitems = mcCards_evoitems;
	}

	public String getEvoitem_type()
	{
		return evoitem_type;
	}

	public void setEvoitem_type(String evoitem_type)
	{
		this.evoitem_type = evoitem_type;
	}

	public Boolean getFrist_evoitem()
	{
		return frist_evoitem;
	}

	public void setFrist_evoitem(Boolean frist_evoitem)
	{
		this.frist_evoitem = frist_evoitem;
	}

	public List<Cards_evoitem> getMcCards_evoitems()
	{
		return mcCards_evoitems;
	}

	public void setMcCards_evoitems(List<Cards_evoitem> mcCards_evoitems)
	{
		this.mcCards_evoitems = mcCards_evoitems;
	}

	@Override
	public String toString()
	{
		// The list prints through List.toString, which calls each element's toString, so the text
		// grows with the item count.
		return "Cards_evoitem_Type [evoitem_type=" + evoitem_type + ", frist_evoitem=" + frist_evoitem + ", mcCards_evoitems=" + mcCards_evoitems + "]";
	}

}
