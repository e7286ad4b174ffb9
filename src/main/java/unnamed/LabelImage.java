package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A soft key or menu command: an optional icon and its label in English (0) and Myanmar (1).
 */
public final class LabelImage
{
    public Image image;
    private String[] labels;

    public LabelImage(Image image, String label0, String label1)
    {
        this.image = image;
        this.labels = new String[] {label0, label1};
    }

    public final String getLabel(int index)
    {
        // 0 is English, 1 Myanmar; any other index throws.
        return labels[index];
    }
}
