/*
 * Supplies the choices for a type picker: the built-in types plus, when a template was given, that
 * template's own user types, filtered by a case-insensitive name prefix.
 */
package com.pelroza.generate.lookups;

import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.Type;
import com.pelroza.generate.model.Types;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.gui.lookup.ListLookup;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class TypeLookup extends ListLookup<Type>
{

    /**
     * Null when built with the no-argument constructor, in which case only built-in types are
     * offered.
     */
    private Template template;

    public TypeLookup()
    {
    }

    public TypeLookup(Template template)
    {
        this.template=template;
    }

    public Collection<Type> getValues(String freeText, Type currentValue, boolean refresh)
    {
        Set<Type> lookups=new HashSet<Type>();
        // Filtering happens only for non-empty text without a refresh; e.g. "in" keeps Integer but
        // not String. Results go into a HashSet, so their order is not fixed.
        if (!StringUtils.isEmpty(freeText) && !refresh)
        {
            for (Type type : Types.getTypes())
            {
                if (type.getName().toLowerCase().startsWith(freeText.toLowerCase()))
                {
                    lookups.add(type);
                }
            }
            if (template!=null)
            {
                for (Type type : template.getTypes())
                {
                    if (type.getName().toLowerCase().startsWith(freeText.toLowerCase()))
                    {
                        lookups.add(type);
                    }
                }
            }
        }
        else
        {
            lookups.addAll(Types.getTypes());
            if (template!=null) lookups.addAll(template.getTypes());
        }
        return lookups;
    }
}
