/*
 * One output file of a template: a name that also serves as its zip entry, a file name pattern,
 * the template content and two flags. Setters fire property change events through one
 * PropertyChangeSupport, while setXMLAttribute assigns fields silently during loading. The content
 * is not part of its XML element; TemplateManager loads and saves it separately.
 */
package com.pelroza.generate.model;

import com.pelroza.utils.ObservableBean;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.xml.XMLAdapter;
import com.pelroza.utils.xml.XMLContext;
import com.pelroza.utils.xml.XMLWriter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;

public class TemplateFile extends XMLAdapter implements ObservableBean
{
    /**
     * Also used by TemplateManager as the zip entry name holding the content, and by
     * Template.validate as the key that must be unique.
     */
    private String name;
    private String fileName;
    /**
     * Filled by TemplateManager from the zip entry after the XML is read; may be null, which is
     * then saved as an empty entry.
     */
    private String content;
    private boolean overwrite;
    private boolean openEditor;
    /**
     * Receives every setter's event and passes it to registered listeners, either for all
     * properties or per property name.
     */
    private PropertyChangeSupport changeSupport=new PropertyChangeSupport(this);

    public TemplateFile()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        String oldValue=this.name;
        this.name=name;
        firePropertyChange("name", oldValue, name);
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        String oldValue=this.fileName;
        this.fileName=fileName;
        firePropertyChange("fileName", oldValue, fileName);
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        String oldValue=this.content;
        this.content=content;
        firePropertyChange("content", oldValue, content);
    }

    public boolean isOverwrite()
    {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite)
    {
        boolean oldValue=this.overwrite;
        this.overwrite=overwrite;
        firePropertyChange("overwrite", oldValue, overwrite);
    }

    public boolean isOpenEditor()
    {
        return openEditor;
    }

    public void setOpenEditor(boolean openEditor)
    {
        boolean oldValue=this.openEditor;
        this.openEditor=openEditor;
        firePropertyChange("openEditor", oldValue, openEditor);
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        changeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        changeSupport.removePropertyChangeListener(l);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * PropertyChangeSupport skips the event when old and new values are both non-null and equal.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public TemplateFile(XMLContext aContext, String aName)
    {
        super(aContext, aName);
    }

    public void setXMLAttribute(XMLContext aContext, String aKey, String aValue)
    {
        // Keys match ignoring case; unknown keys are ignored, and the boolean flags become true
        // only for "true".
        if ("name".equalsIgnoreCase(aKey)) this.name=aValue;
        else if ("fileName".equalsIgnoreCase(aKey)) this.fileName=aValue;
        else if ("overwrite".equalsIgnoreCase(aKey)) this.overwrite=Boolean.parseBoolean(aValue);
        else if ("openEditor".equalsIgnoreCase(aKey)) this.openEditor=Boolean.parseBoolean(aValue);
    }

    public void writeXML(XMLWriter aWriter) throws IOException
    {
        aWriter.startElement("file");
        aWriter.setAttribute("name", name);
        aWriter.setAttribute("fileName", fileName);
        aWriter.setAttribute("overwrite", overwrite);
        aWriter.setAttribute("openEditor", openEditor);
        aWriter.closeElement("file");
    }

    /**
     * Builds the copy through the setters, so each field fires an event on the fresh copy, which
     * has no listeners yet.
     */
    public TemplateFile copy()
    {
        TemplateFile copy=new TemplateFile();
        copy.setName(getName());
        copy.setFileName(getFileName());
        copy.setOverwrite(isOverwrite());
        copy.setOpenEditor(isOpenEditor());
        copy.setContent(getContent());
        return copy;
    }

    /**
     * Both the name and the file name pattern must be non-empty; a missing name is reported before
     * the pattern.
     */
    public void validate()
    {
        if (StringUtils.isEmpty(getName())) throw new RuntimeException("Missing template file name.");
        if (StringUtils.isEmpty(getFileName())) throw new RuntimeException("Missing file name pattern for template file '"+getName()+"'.");
    }
}
