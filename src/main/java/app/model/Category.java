package app.model;

/**
 * A row of the main screen's lists. A quote category shows content as its name and opens it; an
 * "other" entry shows title and opens content as a link. image is a path inside the assets.
 */
public class Category {

    public int id;
    public String content;
    public String image;
    public String title;

    public Category(int id, String content, String image) {
        this.id = id;
        this.content = content;
        this.image = image;
    }

    public Category(int id, String content, String image, String title) {
        this.id = id;
        this.content = content;
        this.image = image;
        this.title = title;
    }
}
