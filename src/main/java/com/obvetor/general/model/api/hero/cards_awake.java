/*
 * Holds awake info for one card: a numeric id, a description, and strings for the hero screen,
 * hero icon, skill icon, item icon and a url. The fields are public, so callers can use them
 * directly or through the getters and setters.
 */
package com.obvetor.general.model.api.hero;

public class cards_awake
{
	/**
	 * Primitive int, so it reads 0 rather than null when never set.
	 */
	public int		cardid;
	public String	desc;
	public String	hero_screen;
	public String	hero_icon;
	public String	skill_icon;
	public String	item_icon;
	public String	url;

	public int getCardid()
	{
		return cardid;
	}

	public void setCardid(int cardid)
	{
		this.cardid = cardid;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getHero_screen()
	{
		return hero_screen;
	}

	public void setHero_screen(String hero_screen)
	{
		this.hero_screen = hero_screen;
	}

	public String getHero_icon()
	{
		return hero_icon;
	}

	public void setHero_icon(String hero_icon)
	{
		this.hero_icon = hero_icon;
	}

	public String getSkill_icon()
	{
		return skill_icon;
	}

	public void setSkill_icon(String skill_icon)
	{
		this.skill_icon = skill_icon;
	}

	public String getItem_icon()
	{
		return item_icon;
	}

	public void setItem_icon(String item_icon)
	{
		this.item_icon = item_icon;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

}
