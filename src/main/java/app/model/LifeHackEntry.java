package app.model;

/**
 * One life hack: its id, its text and, when read from contents.json, its category id. Entries read
 * back from the favourites table have no category, so categoryId stays 0.
 */
public class LifeHackEntry {

    public int id;
    public String text;
    public int categoryId;

    public LifeHackEntry(int id, String text, int categoryId) {
        this.id = id;
        this.text = text;
        this.categoryId = categoryId;
    }

    public LifeHackEntry(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
