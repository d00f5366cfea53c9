/*
 * Keeps the set of templates, each stored as a zip under the IDE config folder's pelroza/templates
 * directory, holding template.xml plus one entry per template file. The single instance is created
 * lazily and loads every file in that folder on first use, seeding the folder with the bundled
 * Bean.zip when it does not exist. save writes every template back, and removeTemplate also
 * deletes its zip.
 */
package com.pelroza.generate.model;

import com.intellij.openapi.application.PathManager;
import com.pelroza.utils.IOUtils;
import com.pelroza.utils.xml.XMLHandler;
import com.pelroza.utils.xml.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class TemplateManager
{
    /**
     * Created and loaded together in getInstance; no other code assigns it.
     */
    private static TemplateManager instance;

    public static TemplateManager getInstance()
    {
        if (instance==null)
        {
            instance=new TemplateManager();
            instance.load();
        }
        return instance;
    }

    private Set<Template> templates=new HashSet<Template>();

    private TemplateManager()
    {
    }

    private void load()
    {
        File folder=getTemplatePath();
        if (!folder.exists())
        {
            // The bundled Bean.zip is copied only when the folder is first created, so deleting it
            // later does not bring it back.
            folder.mkdirs();
            try (InputStream in=TemplateManager.class.getResourceAsStream("Bean.zip");
                 FileOutputStream out=new FileOutputStream(new File(folder, "Bean.zip")))
            {
                IOUtils.copyStream(in, out);
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        // Checked again because mkdirs may have failed.
        if (folder.exists())
        {
            File[] files=folder.listFiles();
            for (File file : files)
            {
                load(file);
            }
        }
    }

    private void load(File file)
    {
        // Any failure, such as a file that is not a zip or lacks template.xml, is printed and that
        // file is skipped without stopping the rest.
        try (ZipFile zipFile=new ZipFile(file))
        {
            ZipEntry entry=zipFile.getEntry("template.xml");
            XMLHandler handler=new XMLHandler();
            handler.setTrimText(false);
            handler.addTagMapping("template", Template.class);
            handler.addTagMapping("parameter", UserParameter.class);
            handler.addTagMapping("group", UserType.class);
            handler.addTagMapping("userType", UserType.class);
            handler.addIdAttribute("group", "name", "types");
            handler.addIdAttribute("userType", "name", "types");
            handler.addRefAttribute("parameter", "type", "types");
            for (Type type : Types.getTypes())
            {
                handler.addStaticIdObject("types", type.getName(), type);
            }
            handler.addTagMapping("file", TemplateFile.class);
            Template template=(Template)handler.loadStream(zipFile.getInputStream(entry));
            for (TemplateFile templateFile : template.getFiles())
            {
                // Content lives in a separate entry named after the TemplateFile's name and is
                // decoded with the platform default charset, the same one save uses for getBytes.
                ZipEntry zipEntry=zipFile.getEntry(templateFile.getName());
                ByteArrayOutputStream out=new ByteArrayOutputStream();
                IOUtils.copyStream(zipFile.getInputStream(zipEntry), out);
                templateFile.setContent(out.toString());
            }
            templates.add(template);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void save() throws IOException
    {
        File folder=getTemplatePath();
        if (!folder.exists()) folder.mkdirs();
        // Each template goes to a zip named after its current name, e.g. "Bean" to Bean.zip; an
        // existing zip of that name is replaced.
        for (Template template : templates)
        {
            save(getTemplateFile(template), template);
        }
    }

    private File getTemplateFile(Template template)
    {
        return new File(getTemplatePath(), template.getName()+".zip");
    }

    private static File getTemplatePath()
    {
        return new File(PathManager.getConfigPath()+File.separator+"pelroza"+File.separator+"templates");
    }

    private void save(File file, Template template) throws IOException
    {
        try (ZipOutputStream out=new ZipOutputStream(new FileOutputStream(file)))
        {
            out.putNextEntry(new ZipEntry("template.xml"));
            // Only flushed here; the zip stream must stay open for closeEntry and the file entries
            // that follow.
            XMLWriter writer=new XMLWriter(out, null);
            writer.start();
            template.writeXML(writer);
            writer.flush();
            out.closeEntry();
            for (TemplateFile templateFile : template.getFiles())
            {
                out.putNextEntry(new ZipEntry(templateFile.getName()));
                String content=templateFile.getContent();
                // A null content leaves the entry empty.
                if (content!=null) out.write(content.getBytes());
                out.closeEntry();
            }
        }
    }

    public void addTemplate(Template template)
    {
        // Only added in memory; its file appears on the next save.
        templates.add(template);
    }

    public void removeTemplate(Template template)
    {
        templates.remove(template);
        File file=getTemplateFile(template);
        // The file to delete is found by the template's current name.
        if (file.exists()) file.delete();
    }

    public Set<Template> getTemplates()
    {
        return Collections.unmodifiableSet(templates);
    }

    public void removeAllTemplates()
    {
        // Iterates over a copy because removeTemplate changes the set.
        for (Template template : new HashSet<Template>(templates))
        {
            removeTemplate(template);
        }
    }

    /**
     * Only stored and returned here.
     */
    private Map<String, String> parameters;

    public void setParameters(Map<String, String> parameters)
    {
        this.parameters=parameters;
    }

    public Map<String, String> getParameters()
    {
        return parameters;
    }
}
