/*
 * Maps string keys to icons declared in XML on the classpath. The first lookup parses
 * /icons/Icons.xml into iconMap, where each icon element binds a key to a recipe: either a
 * resource that loads an image file, or a merge that overlays two other keyed icons. Built icons
 * are then cached per key, so repeated requests for a key return the same Icon object.
 */
package com.pelroza.utils.gui;

import com.pelroza.utils.xml.XMLAdapter;
import com.pelroza.utils.xml.XMLContext;
import com.pelroza.utils.xml.XMLHandler;
import com.pelroza.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Icons
{
	/**
	 * Blank 16 by 16 icon with an alpha channel: it takes up space but draws nothing visible.
	 */
	public static final Icon ICON_16X16 = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_4BYTE_ABGR));

	private static Hashtable<String, Icon> icons;
	private static Map<String, IconResource> iconMap;

	private Icons()
	{
	}

	private static Map<String, IconResource> getIconMap()
	{
		if (iconMap==null)
		{
			iconMap = new HashMap<>();
			// The map must exist before parsing, since IconsAdapter and nested includes write
			// straight into the static field.
			load("/icons/Icons.xml");
		}
		return iconMap;
	}

	private static void load(String resource)
	{
		XMLHandler xmlHandler=new XMLHandler();
		// The root tag uses one shared adapter instance, while the other tags are registered by
		// class.
		xmlHandler.addTagMapping("icons", new IconsAdapter());
		xmlHandler.addTagMapping("include", IncludeAdapter.class);
		xmlHandler.addTagMapping("icon", IconAdapter.class);
		xmlHandler.addTagMapping("resource", Resource.class);
		xmlHandler.addTagMapping("merge", Merged.class);
		try
		{
			// A parse or read failure is only printed, and entries added before it stay in the
			// map.
			xmlHandler.loadStream(Icons.class.getResourceAsStream(resource));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static Icon getIcon(String key)
	{
		if (icons==null) icons=new Hashtable<>();
		Icon icon=icons.get(key);
		if (icon==null)
		{
			// A key that was never declared gives a null resource here, and the next line then
			// throws NullPointerException.
			IconResource resource=getIconMap().get(key);
			icon=resource.getIcon();
			icons.put(key, icon);
		}
		return icon;
	}

	public static ImageIcon loadIcon(String resource)
	{
		return new ImageIcon(Icons.class.getResource(resource));
	}

	//------------------------------------------------------------------------------------------------------------------------------------
	//-- Helper classes
	//------------------------------------------------------------------------------------------------------------------------------------

	public interface IconResource
	{
		Icon getIcon();
	}

	public static class Merged extends XMLAdapter implements IconResource
	{
		private String icon1;
		private String icon2;
		private int offsetX;
		private int offsetY;

		public Merged(XMLContext context, String name)
		{
			super(context, name);
		}

		@Override
		public void setXMLAttribute(XMLContext context, String name, String value)
		{
			// Attribute names match case-insensitively; absent offsets stay 0, and a non-numeric
			// offset throws NumberFormatException.
			if ("icon1".equalsIgnoreCase(name)) icon1=value;
			else if ("icon2".equalsIgnoreCase(name)) icon2=value;
			else if ("offsetX".equalsIgnoreCase(name)) offsetX=Integer.parseInt(value);
			else if ("offsetY".equalsIgnoreCase(name)) offsetY=Integer.parseInt(value);
		}

		public Icon getIcon()
		{
			// Both parts are fetched by key through the shared cache; e.g. offsetX 8 and offsetY 0
			// draw icon2 eight pixels to the right of icon1.
			return new MergedIcon(Icons.getIcon(icon1), Icons.getIcon(icon2), offsetX, offsetY);
		}
	}

	public static class Resource extends XMLAdapter implements IconResource
	{
		private String url;

		public Resource(XMLContext context, String name)
		{
			super(context, name);
		}

		@Override
		public void setXMLAttribute(XMLContext context, String name, String value)
		{
			if ("url".equalsIgnoreCase(name)) url=value;
		}

		public Icon getIcon()
		{
			return loadIcon(url);
		}
	}

	public static class IconAdapter extends XMLAdapter
	{
		private String key;
		private IconResource iconResource;

		public IconAdapter(XMLContext context, String name)
		{
			super(context, name);
		}

		@Override
		public void setXMLAttribute(XMLContext context, String name, String value)
		{
			if ("key".equalsIgnoreCase(name)) key=value;
		}

		@Override
		public void addXMLElement(XMLContext context, XMLObject element)
		{
			// Only the last IconResource child is kept and other children are ignored; without
			// one, the key maps to null.
			if (element instanceof IconResource) iconResource=(IconResource) element;
		}

		public String getKey()
		{
			return key;
		}

		public IconResource getIconResource()
		{
			return iconResource;
		}
	}

	public static class IconsAdapter extends XMLAdapter
	{
		@Override
		public void addXMLElement(XMLContext context, XMLObject element)
		{
			if (element instanceof IncludeAdapter)
			{
				IncludeAdapter includeAdapter=(IncludeAdapter) element;
				// Includes are loaded where they appear, so an icon declared later in the
				// including file replaces a same-key icon from the included one.
				Icons.load(includeAdapter.getResource());
			}
			else if (element instanceof IconAdapter)
			{
				IconAdapter iconAdapter=(IconAdapter) element;
				iconMap.put(iconAdapter.getKey(), iconAdapter.getIconResource());
			}
		}
	}

	public static class IncludeAdapter extends XMLAdapter
	{
		private String resource;

		public IncludeAdapter(XMLContext context, String name)
		{
			super(context, name);
		}

		@Override
		public void setXMLAttribute(XMLContext context, String name, String value)
		{
			if ("resource".equalsIgnoreCase(name)) resource=value;
		}

		public String getResource()
		{
			return resource;
		}
	}
}
