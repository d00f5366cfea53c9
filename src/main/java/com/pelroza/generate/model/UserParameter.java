/*
 * Models one named, typed parameter: its allowed values are held as objects, but its default is
 * held as text in the type's format. Each setter keeps the old value, stores the new one and fires
 * a property change through the shared PropertyChangeSupport. setXMLAttribute and addXMLElement
 * instead assign fields directly, without events. The current type drives all conversion: the
 * default is parsed on every read, allowed values are carried across type changes through text,
 * and XML value children are parsed with whatever type is set when they arrive. writeXML, copy and
 * validate read the same fields to save, duplicate and check the parameter.
 */
package com.pelroza.generate.model;

import com.pelroza.utils.CollectionChangeListener;
import com.pelroza.utils.CollectionChangeSupport;
import com.pelroza.utils.ObservableBean;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.Utils;
import com.pelroza.utils.xml.DefaultXMLObject;
import com.pelroza.utils.xml.XMLAdapter;
import com.pelroza.utils.xml.XMLContext;
import com.pelroza.utils.xml.XMLObject;
import com.pelroza.utils.xml.XMLWriter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UserParameter extends XMLAdapter implements Parameter, ObservableBean
{
	private String name;
	private String displayName;
	private String description;

	/**
	 * Starts as whatever Types.valueOf returns for "String", so the first setType normally finds a
	 * non-null old type and converts values rather than clearing them.
	 */
	private Type type = Types.valueOf("String");
	/**
	 * Kept as text and parsed on each getDefaultValue, so after setType the same text is read
	 * under the new type without being converted.
	 */
	private String defaultValue;
	private boolean required;
	private boolean collection;
	private boolean restricted;
	/**
	 * Null means no value set is defined; validate treats null and empty alike for a restricted
	 * parameter.
	 */
	private Set values;

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private CollectionChangeSupport collectionSupport = new CollectionChangeSupport(this);

	public UserParameter()
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		String oldName=this.name;
		this.name = name;
		firePropertyChange("name",oldName,name);
	}

	public String getDisplayableName()
	{
		if (!StringUtils.isEmpty(displayName)) return displayName;
		return name;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		String oldDisplayName=this.displayName;
		this.displayName = displayName;
		firePropertyChange("displayName",oldDisplayName,displayName);
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		String oldDescription=this.description;
		this.description = description;
		firePropertyChange("description",oldDescription,description);
	}

	public Type getType()
	{
		return type;
	}

	/**
	 * When both the old and the new type are set, each value is turned into text with the old type
	 * and parsed with the new one, and values whose parse gives null are dropped, so three values
	 * can shrink to two. If either type is null, values are cleared. The "values" event fires
	 * before the "type" event.
	 */
	public void setType(Type type)
	{
		Type oldType=this.type;
		this.type = type;
		if (type!=null && oldType!=null)
		{
			if (values!=null)
			{
				Set newValues=new HashSet(values.size());
				for (Object value : values)
				{
					Object newValue=type.parse(oldType.format(value));
					if (newValue!=null) newValues.add(newValue);
				}
				setValues(newValues);
			}
		}
		else
		{
			setValues(null);
		}
		firePropertyChange("type",oldType,type);
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean required)
	{
		boolean oldRequired=this.required;
		this.required = required;
		firePropertyChange("required",oldRequired,required);
	}

	public boolean isCollection()
	{
		return collection;
	}

	public void setCollection(boolean collection)
	{
		boolean oldCollection=this.collection;
		this.collection = collection;
		firePropertyChange("collection",oldCollection,collection);
	}

	public boolean isRestricted()
	{
		return restricted;
	}

	public void setRestricted(boolean restricted)
	{
		boolean oldRestricted=this.restricted;
		this.restricted = restricted;
		firePropertyChange("restricted",oldRestricted,restricted);
	}

	/**
	 * Returns a freshly parsed object on each call, or null when there is no type or no default
	 * text.
	 */
	public Object getDefaultValue()
	{
		if (type!=null && defaultValue!=null) return type.parse(defaultValue);
		return null;
	}

	public void setDefaultValue(Object defaultValue)
	{
		// The old value is read in parsed form before the text is overwritten. With no type the
		// stored default becomes null whatever is passed, yet the event still reports the argument
		// as the new value.
		Object oldValue=getDefaultValue();
		String stringValue=null;
		if (type!=null) stringValue=type.format(defaultValue);
		this.defaultValue = stringValue;
		firePropertyChange("defaultValue",oldValue,defaultValue);
	}

	public Set getValues()
	{
		// Read-only view over the internal set, or null rather than an empty set when none is
		// defined.
		return values!=null?Collections.unmodifiableSet(values):null;
	}

	public void setValues(Set values)
	{
		Set oldValues=this.values;
		// Stores a copy, so later edits to the caller's set do not reach this parameter.
		this.values = values!=null?new HashSet(values):null;
		firePropertyChange("values",oldValues,getValues());
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(propertyName,listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(propertyName,listener);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		changeSupport.firePropertyChange(propertyName,oldValue,newValue);
	}

	public void addListener(CollectionChangeListener listener)
	{
		collectionSupport.addListener(listener);
	}

	public void removeListener(CollectionChangeListener listener)
	{
		collectionSupport.removeListener(listener);
	}

	public void fireElementAdded(String propertyName, Object newElement)
	{
		collectionSupport.fireElementAdded(propertyName,newElement);
	}

	public void fireElementRemoved(String propertyName, Object oldElement)
	{
		collectionSupport.fireElementRemoved(propertyName,oldElement);
	}

	public UserParameter(XMLContext context, String name)
	{
		super(context,name);
	}

	/**
	 * Names match case-insensitively and unknown names are ignored. Booleans are true only for
	 * "true" in any case. "default" is kept as raw text, unparsed.
	 */
	public void setXMLAttribute(XMLContext context, String name, String value)
	{
		if ("name".equalsIgnoreCase(name)) this.name=value;
		else if ("displayName".equalsIgnoreCase(name)) this.displayName=value;
		else if ("description".equalsIgnoreCase(name)) this.description=value;
		else if ("required".equalsIgnoreCase(name)) required=Boolean.parseBoolean(value);
		else if ("collection".equalsIgnoreCase(name)) collection=Boolean.parseBoolean(value);
		else if ("default".equalsIgnoreCase(name)) defaultValue=value;
		else if ("restricted".equalsIgnoreCase(name)) restricted=Boolean.parseBoolean(value);
	}

	public void setXMLReference(XMLContext context, String name, Object value)
	{
		// Goes through setType so existing values are converted and a "type" event fires, unlike
		// the plain attributes.
		if ("type".equalsIgnoreCase(name)) setType((Type)value);
	}

	public void addXMLElement(XMLContext context, XMLObject element)
	{
		if (element instanceof DefaultXMLObject)
		{
			DefaultXMLObject xmlObject = (DefaultXMLObject)element;
			// Value children that arrive while no type is set, or whose content fails to parse,
			// are silently skipped.
			if (type!=null && "value".equalsIgnoreCase(xmlObject.getName()))
			{
				String stringValue=xmlObject.getContent();
				if (stringValue!=null)
				{
					Object value=type.parse(stringValue);
					if (value!=null)
					{
						if (values==null) values=new HashSet();
						values.add(value);
					}
				}
			}
		}
		// Every child, used or not, is still handed to the base adapter.
		super.addXMLElement(context,element);
	}

	/**
	 * Attribute names match those read by setXMLAttribute, so the output can be loaded back.
	 * Values are written as "value" children in the set's iteration order, and none are written
	 * when there is no type.
	 */
	public void writeXML(XMLWriter xmlWriter) throws IOException
	{
		xmlWriter.startElement("parameter");
		xmlWriter.setAttribute("name",name);
		xmlWriter.setAttribute("displayName",displayName);
		xmlWriter.setAttribute("description",description);
		xmlWriter.setAttribute("required",required);
		xmlWriter.setAttribute("collection",collection);
		if (type!=null) xmlWriter.setAttribute("type",type.getName());
		xmlWriter.setAttribute("default",defaultValue);
		xmlWriter.setAttribute("restricted",restricted);
		if (values!=null && type!=null)
		{
			for (Object value : values)
			{
				xmlWriter.addElement("value",type.format(value));
			}
		}
		xmlWriter.closeElement("parameter");
	}

	/**
	 * Setters run in an order that matters: type before values, so the copied values are not
	 * converted, and the default last, because it is formatted with the new type.
	 */
	public UserParameter copy(Map<UserType,UserType> typeMap)
	{
		UserParameter parameter=new UserParameter();
		parameter.setName(getName());
		parameter.setDisplayName(getDisplayName());
		parameter.setDescription(getDescription());
		Type type=getType();
		// A UserType missing from typeMap becomes null here, which also leaves the copy with a
		// null default.
		if (type instanceof UserType) type=typeMap.get(type);
		parameter.setType(type);
		parameter.setValues(getValues());
		parameter.setRequired(isRequired());
		parameter.setCollection(isCollection());
		parameter.setRestricted(isRestricted());
		parameter.setDefaultValue(getDefaultValue());
		return parameter;
	}

	/**
	 * Checks run in order and the first failure throws: name present, name a Java identifier, type
	 * set, and a restricted parameter having at least one value.
	 */
	public void validate()
	{
		if (StringUtils.isEmpty(getName())) throw new RuntimeException("Missing parameter name.");
		if (!Utils.isJavaIdentifier(getName())) throw new RuntimeException("Name of parameter '"+getName()+"' is no Java identifier.");
		if (type==null) throw new RuntimeException("Missing type of parameter '"+getName()+"'.");
		if (restricted && (values==null || values.isEmpty())) throw new RuntimeException("No values defined for restricted parameter.");
	}
}
