/*
 * Serializable holder for one named group of templates as filled by TemplateParser; either field
 * stays null when its JSON key is missing.
 */
package com.km.nameart.frameselectiontab;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable
{

	public String name;
	public ArrayList<Template> templates;

	@Override
	public String toString()
	{
		return "Category [name=" + name + ", templates=" + templates + "]";
	}

}
