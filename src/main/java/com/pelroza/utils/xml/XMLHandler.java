/*
 * Drives a SAX parse that builds an object tree. startElement creates or reuses the object for
 * each tag and feeds it its attributes, characters collects text, and endElement hands each
 * finished child to its parent. The objects and texts stacks are pushed and popped together and
 * track the open elements. Ids, pending references and the root are fields that loadStream resets,
 * so mappings and id rules must be registered before loadStream, and one handler cannot run two
 * parses at once.
 */
package com.pelroza.utils.xml;

import com.pelroza.utils.DoubleKeyMap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML stream into objects: each tag is mapped to an {@link XMLObject} class or instance, attributes are set on
 * it, and each child is added to its parent when the child's end tag is read. Attributes can name objects (ids) and
 * refer to named objects, also to objects defined later in the stream; a reference to no object is left out.
 */
public class XMLHandler extends DefaultHandler implements XMLContext
{
	/**
	 * When true, the text stored on a DefaultXMLObject is trimmed first.
	 */
	private boolean trimText=true;
	/**
	 * Each value is either a Class, which is instantiated for every element, or an XMLObject
	 * instance that is reused for every element with that tag.
	 */
	private Map<String, Object> tagMappings=new HashMap<String, Object>();
	/**
	 * Keyed by tag and attribute name. The value names the id space in which the attribute's value
	 * is registered or looked up.
	 */
	private DoubleKeyMap<String, String, String> idAttributes=new DoubleKeyMap<String, String, String>();
	private DoubleKeyMap<String, String, String> refAttributes=new DoubleKeyMap<String, String, String>();
	/**
	 * Objects known before parsing. They are copied into ids at the start of every load so that
	 * documents can refer to them.
	 */
	private DoubleKeyMap<String, String, Object> staticIds=new DoubleKeyMap<String, String, Object>();
	private DoubleKeyMap<String, String, Object> ids;

	private LinkedList<XMLObject> objects;
	private LinkedList<StringBuilder> texts;
	private List<Reference> references;
	private XMLObject root;

	public void setTrimText(boolean trimText)
	{
		this.trimText=trimText;
	}

	public void addTagMapping(String tag, Class<? extends XMLObject> objectClass)
	{
		tagMappings.put(tag, objectClass);
	}

	public void addTagMapping(String tag, XMLObject object)
	{
		tagMappings.put(tag, object);
	}

	public void addIdAttribute(String tag, String attribute, String idSpace)
	{
		idAttributes.put(tag, attribute, idSpace);
	}

	public void addRefAttribute(String tag, String attribute, String idSpace)
	{
		refAttributes.put(tag, attribute, idSpace);
	}

	public void addStaticIdObject(String idSpace, String id, Object object)
	{
		staticIds.put(idSpace, id, object);
	}

	/**
	 * Reads the stream and returns the object of its root element.
	 */
	public XMLObject loadStream(InputStream in) throws Exception
	{
		objects=new LinkedList<XMLObject>();
		texts=new LinkedList<StringBuilder>();
		references=new ArrayList<Reference>();
		root=null;
		// A fresh map for each load, so ids from an earlier stream do not carry over into this
		// one.
		ids=new DoubleKeyMap<String, String, Object>();
		for (String idSpace : staticIds.getKeys())
		{
			for (String id : staticIds.getKeys(idSpace)) ids.put(idSpace, id, staticIds.get(idSpace, id));
		}
		try
		{
			SAXParserFactory factory=SAXParserFactory.newInstance();
			// These settings turn off external entities and the loading of external DTDs for this
			// parser.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.newSAXParser().parse(in, this);
		}
		finally
		{
			// The stream is closed even when parsing throws.
			in.close();
		}
		// Forward references are resolved only after the whole stream has been read. An id that is
		// still unknown is skipped.
		for (Reference reference : references)
		{
			Object value=ids.get(reference.idSpace, reference.id);
			if (value!=null) reference.object.setXMLReference(this, reference.attribute, value);
		}
		return root;
	}

	public void startElement(String uri, String localName, String tag, Attributes attributes)
	{
		XMLObject object=createObject(tag);
		for (int i=0; i<attributes.getLength(); i++)
		{
			String name=attributes.getQName(i);
			String value=attributes.getValue(i);
			// A reference attribute never reaches setXMLAttribute. A known target is set at once,
			// while an unknown one is queued for loadStream to resolve.
			String idSpace=refAttributes.get(tag, name);
			if (idSpace!=null)
			{
				Object referenced=ids.get(idSpace, value);
				if (referenced!=null) object.setXMLReference(this, name, referenced);
				else references.add(new Reference(object, name, idSpace, value));
			}
			else
			{
				idSpace=idAttributes.get(tag, name);
				// An id attribute registers the object and is still passed on as an ordinary
				// attribute.
				if (idSpace!=null) ids.put(idSpace, value, object);
				object.setXMLAttribute(this, name, value);
			}
		}
		objects.addFirst(object);
		texts.addFirst(new StringBuilder());
	}

	private XMLObject createObject(String tag)
	{
		Object mapping=tagMappings.get(tag);
		// A mapped instance is returned as it is, so every element of that tag gets the same
		// object.
		if (mapping instanceof XMLObject) return (XMLObject)mapping;
		if (mapping==null) return new DefaultXMLObject(this, tag);
		try
		{
			// A mapped class needs a public constructor taking an XMLContext and a String. Any
			// failure is wrapped in a RuntimeException.
			return (XMLObject)((Class)mapping).getConstructor(XMLContext.class, String.class).newInstance(this, tag);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot create object for tag '"+tag+"'.", e);
		}
	}

	public void characters(char[] ch, int start, int length)
	{
		// SAX may deliver an element's text in several chunks, so each chunk is appended to the
		// buffer of the innermost open element.
		texts.getFirst().append(ch, start, length);
	}

	public void endElement(String uri, String localName, String tag)
	{
		XMLObject object=objects.removeFirst();
		String text=texts.removeFirst().toString();
		// Only a DefaultXMLObject keeps its text; text inside mapped elements is dropped.
		if (object instanceof DefaultXMLObject) ((DefaultXMLObject)object).setContent(trimText ? text.trim() : text);
		// The element that closes with no open parent left is the root.
		if (objects.isEmpty()) root=object;
		else objects.getFirst().addXMLElement(this, object);
	}

	private static class Reference
	{
		private XMLObject object;
		private String attribute;
		private String idSpace;
		private String id;

		private Reference(XMLObject object, String attribute, String idSpace, String id)
		{
			this.object=object;
			this.attribute=attribute;
			this.idSpace=idSpace;
			this.id=id;
		}
	}
}
