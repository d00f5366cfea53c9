/*
 * A user type that is also a whole code template: besides its own parameters it owns further user
 * types and the files to generate. Editing methods fire element and property events, while the XML
 * callbacks fill the lists directly during loading. writeXML and copy walk types, parameters and
 * files in that order, and validate checks each child and rejects duplicate names.
 */
package com.pelroza.generate.model;

import com.pelroza.utils.xml.XMLContext;
import com.pelroza.utils.xml.XMLObject;
import com.pelroza.utils.xml.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Template extends UserType
{
    /**
     * User types defined inside this template; TypeLookup offers them next to the built-in types.
     */
    private List<UserType> types=new ArrayList<UserType>();
    private List<TemplateFile> files=new ArrayList<TemplateFile>();
    private boolean requiresSourceFolder;

    public Template()
    {
    }

    public void addType(UserType type)
    {
        types.add(type);
        fireElementAdded("types",type);
    }

    public void removeType(UserType type)
    {
        types.remove(type);
        fireElementRemoved("types",type);
    }

    public List<UserType> getTypes()
    {
        // Read-only view, so changes must go through addType and removeType to fire their events.
        return Collections.unmodifiableList(types);
    }

    public void addFile(TemplateFile file)
    {
        files.add(file);
        fireElementAdded("files",file);
    }

    public void removeFile(TemplateFile file)
    {
        files.remove(file);
        fireElementRemoved("files",file);
    }

    public List<TemplateFile> getFiles()
    {
        return Collections.unmodifiableList(files);
    }

    public boolean isRequiresSourceFolder()
    {
        return requiresSourceFolder;
    }

    public void setRequiresSourceFolder(boolean requiresSourceFolder)
    {
        boolean oldValue=this.requiresSourceFolder;
        this.requiresSourceFolder=requiresSourceFolder;
        firePropertyChange("requiresSourceFolder", oldValue, requiresSourceFolder);
    }

    public Template(XMLContext aContext, String aName)
    {
        super(aContext, aName);
    }

    public void setXMLAttribute(XMLContext aContext, String aKey, String aValue)
    {
        // All other keys are left to UserType.
        if ("requiresSourceFolder".equalsIgnoreCase(aKey)) requiresSourceFolder=Boolean.parseBoolean(aValue);
        else super.setXMLAttribute(aContext, aKey, aValue);
    }

    public void addXMLElement(XMLContext aContext, XMLObject anObject)
    {
        // Nested group and userType elements arrive as UserType objects and file elements as
        // TemplateFile; both lists are filled directly, without firing events.
        if (anObject instanceof UserType)
        {
            types.add((UserType)anObject);
        }
        else if (anObject instanceof TemplateFile)
        {
            files.add((TemplateFile)anObject);
        }
        else
        {
            super.addXMLElement(aContext, anObject);
        }
    }

    /**
     * File contents are not written here; TemplateManager stores each one as its own zip entry
     * named after the file.
     */
    public void writeXML(XMLWriter aWriter) throws IOException
    {
        aWriter.startElement("template");
        aWriter.setAttribute("name", getName());
        aWriter.setAttribute("description", getDescription());
        aWriter.setAttribute("requiresSourceFolder", requiresSourceFolder);
        for (UserType group : types)
        {
            group.writeXML(aWriter);
        }
        for (UserParameter parameter : getParameters())
        {
            parameter.writeXML(aWriter);
        }
        for (TemplateFile file : files)
        {
            file.writeXML(aWriter);
        }
        aWriter.closeElement("template");
    }

    /**
     * Copies in two passes: first an empty UserType is made and added for each type and mapped
     * from its original, then each copy is filled by copyFrom. Every copyFrom call, including the
     * one for the template itself, thus receives a map that already covers all of the template's
     * types.
     */
    public Template copy()
    {
        Template copy=new Template();
        copy.setRequiresSourceFolder(isRequiresSourceFolder());

        Map<UserType, UserType> groupCopies=new HashMap<UserType, UserType>();
        for (UserType group : getTypes())
        {
            UserType copiedGroup=new UserType();
            copy.addType(copiedGroup);
            groupCopies.put(group, copiedGroup);
        }
        for (Map.Entry<UserType, UserType> entry : groupCopies.entrySet())
        {
            entry.getValue().copyFrom(entry.getKey(), groupCopies);
        }
        copy.copyFrom(this, groupCopies);

        for (TemplateFile file : getFiles())
        {
            // Each file is copied as well, content included.
            copy.addFile(file.copy());
        }
        return copy;
    }

    /**
     * Throws RuntimeException on the first problem; e.g. two types both named "Address" fail on
     * the second one. The name set is cleared and reused for files, so a type and a file may share
     * a name.
     */
    public void validate()
    {
        super.validate();

        Set<String> names=new HashSet<String>();
        for (UserType type : types)
        {
            type.validate();
            if (names.contains(type.getName()))
                throw new RuntimeException("Duplicate user type '"+type.getName()+"'.");
            names.add(type.getName());
        }
        names.clear();
        for (TemplateFile file : files)
        {
            file.validate();
            if (names.contains(file.getName()))
                throw new RuntimeException("Duplicate template file '"+file.getName()+"'.");
            names.add(file.getName());
        }
    }
}
