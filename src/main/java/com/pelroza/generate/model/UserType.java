/*
 * A user-defined composite type made of an ordered list of UserParameter, used wherever a Type is
 * expected, with DynaBean as its value class. parse and format always return null, so a parameter
 * of this type keeps no default text and drops its allowed values when switched to it. Adding and
 * removing parameters fires collection events, while reordering and XML loading change the list
 * silently. writeXML, copyFrom and validate each walk the list and hand every parameter to its own
 * method of the same role.
 */
package com.pelroza.generate.model;

import com.pelroza.utils.CollectionChangeListener;
import com.pelroza.utils.CollectionChangeSupport;
import com.pelroza.utils.ObservableBean;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.xml.XMLAdapter;
import com.pelroza.utils.xml.XMLContext;
import com.pelroza.utils.xml.XMLObject;
import com.pelroza.utils.xml.XMLWriter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;

public class UserType extends XMLAdapter implements Type, ObservableBean
{
	private String name;
	private String displayName;
	private String description;
	/**
	 * Keeps insertion order, which moveUp and moveDown change and writeXML follows. Duplicates are
	 * not rejected.
	 */
	private List<UserParameter> parameters = new ArrayList<UserParameter>();

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private CollectionChangeSupport collectionSupport = new CollectionChangeSupport(this);

	public UserType()
	{
	}

	public Class getTypeClass()
	{
		return DynaBean.class;
	}

	/**
	 * Always null, so UserParameter.setType discards every value that is converted to this type.
	 */
	public Object parse(String value)
	{
		return null;
	}

	public String format(Object value)
	{
		return null;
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

	/**
	 * Appends without checking for duplicates, then notifies collection listeners.
	 */
	public void addParameter(UserParameter parameter)
	{
		parameters.add(parameter);
		fireElementAdded("parameters",parameter);
	}

	/**
	 * The removal event fires even when the parameter was not in the list.
	 */
	public void removeParameter(UserParameter parameter)
	{
		parameters.remove(parameter);
		fireElementRemoved("parameters",parameter);
	}

	/**
	 * Read-only live view, so it reflects later changes to the list.
	 */
	public List<UserParameter> getParameters()
	{
		return Collections.unmodifiableList(parameters);
	}

	/**
	 * Example: with [a, b, c], moveUp(c) finds index 2, removes c and inserts it at 1, giving [a,
	 * c, b]. The first element or an absent one (index -1) stays put, and no event fires.
	 */
	public void moveUp(UserParameter parameter)
	{
		int index=parameters.indexOf(parameter);
		if (index>0)
		{
			parameters.remove(parameter);
			parameters.add(index-1,parameter);
		}
	}

	/**
	 * Example: with [a, b, c], moveDown(a) finds index 0, removes a and inserts it at 1, giving
	 * [b, a, c]. The last element or an absent one stays put, and no event fires.
	 */
	public void moveDown(UserParameter parameter)
	{
		int index=parameters.indexOf(parameter);
		if (index>=0 && index<parameters.size()-1)
		{
			parameters.remove(parameter);
			parameters.add(index+1,parameter);
		}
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

	public UserType(XMLContext context, String name)
	{
		super(context,name);
	}

	/**
	 * Names match case-insensitively and values are assigned directly, so loading fires no events.
	 */
	public void setXMLAttribute(XMLContext context, String name, String value)
	{
		if ("name".equalsIgnoreCase(name)) this.name=value;
		else if ("displayName".equalsIgnoreCase(name)) this.displayName=value;
		else if ("description".equalsIgnoreCase(name)) this.description=value;
	}

	public void addXMLElement(XMLContext context, XMLObject element)
	{
		// Only UserParameter children are kept. Unlike UserParameter, nothing is passed on to the
		// base adapter.
		if (element instanceof UserParameter) parameters.add((UserParameter)element);
	}

	public DynaClass createDynaClass()
	{
		return new ParameterClass(this);
	}

	public void writeXML(XMLWriter xmlWriter) throws IOException
	{
		xmlWriter.startElement("userType");
		xmlWriter.setAttribute("name",name);
		xmlWriter.setAttribute("displayName",displayName);
		xmlWriter.setAttribute("description",description);
		for (UserParameter parameter : getParameters())
		{
			parameter.writeXML(xmlWriter);
		}
		xmlWriter.closeElement("userType");
	}

	/**
	 * Appends copies to any existing parameters rather than replacing them. Each copy remaps
	 * UserType references through typeMap, and the setters fire events on this instance.
	 */
	protected void copyFrom(UserType userType, Map<UserType,UserType> typeMap)
	{
		setName(userType.getName());
		setDisplayName(userType.getDisplayName());
		setDescription(userType.getDescription());
		for (UserParameter parameter : userType.getParameters())
		{
			addParameter(parameter.copy(typeMap));
		}
	}

	/**
	 * A Template may have no parameters, but any other type needs at least one. Each parameter is
	 * then validated, and the first failure throws.
	 */
	public void validate()
	{
		if (StringUtils.isEmpty(getName())) throw new RuntimeException(this instanceof Template?"Missing template name.":"Missing type name.");
		if (!(this instanceof Template) && parameters.isEmpty()) throw new RuntimeException("Type doesn't contain any parameters.");
		for (UserParameter parameter : parameters)
		{
			parameter.validate();
		}
	}

	/**
	 * Checks only the name, so it can pass where validate would throw.
	 */
	public boolean isValid()
	{
		return !StringUtils.isEmpty(getName());
	}
}
