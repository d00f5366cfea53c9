/*
 * Offers string candidates from a fixed set. Restricted mode filters that set by case-insensitive
 * prefix, and a null text matches everything. Unrestricted mode echoes the typed text back as the
 * only candidate, or returns an empty set when the text is null.
 */
package com.pelroza.utils.gui.lookup;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TextLookup extends ListLookup<String>
{
	private Set<String> values;
	private boolean restricted;

	public TextLookup(Set<String> values, boolean restricted)
	{
		this.values=values;
		this.restricted=restricted;
	}

	public Collection<String> getValues(String freeText, String currentValue, boolean refresh)
	{
		// A refresh returns the backing set object itself and ignores the typed text and the
		// restricted flag.
		if (refresh) return values;
		if (restricted)
		{
			Set<String> values=new HashSet<String>();
			for (String value : this.values)
			{
				if (freeText==null || value.toLowerCase().startsWith(freeText.toLowerCase())) values.add(value);
			}
			return values;
		}
		else return freeText!=null ? Collections.singleton(freeText) : Collections.<String> emptySet();
	}
}
