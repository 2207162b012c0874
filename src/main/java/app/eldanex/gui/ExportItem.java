/*
 * Holds one export choice, fixed at construction: a display name, its export format and whether it
 * is selected. It also keeps the shell provider it was given, which nothing here reads.
 */
package app.eldanex.gui;

import t3.utils.export.ExportFormat;

class ExportItem
{
    private final String name;
    private final ExportFormat format;
    private final boolean selected;
    final ShellProvider host;

    public ExportItem(ShellProvider host, String name, ExportFormat format, boolean selected)
    {
        this.host = host;
        this.name = name;
        this.format = format;
        this.selected = selected;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public ExportFormat getFormat()
    {
        return format;
    }

    public String getName()
    {
        return name;
    }
}
