package unnamed;

/** One spark of a SparkProgressBar: a dot that flies at its speed until it leaves the view. */
public class Spark {
    public float x, y, speedX, speedY, radius;
    private float shiftX, lastShiftX;
    private final int width, height;

    public Spark(float x, float y, float speedX, float speedY, float radius, float shiftX, int width, int height) {
        this.x = x;
        this.y = y;
        this.speedX = speedX;
        this.speedY = speedY;
        this.radius = radius;
        this.shiftX = shiftX;
        this.width = width;
        this.height = height;
    }

    /** How far the fill's end has moved since the target was set; the spark follows it. */
    public void setShiftX(float shiftX) {
        lastShiftX = this.shiftX;
        this.shiftX = shiftX;
    }

    /** Given the new x with the whole shift added, keeps only the shift since the last frame. */
    public void setX(float x) {
        this.x = x - lastShiftX;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isOutOfBounds() {
        return x < 0 || x > width || y < 0 || y > height;
    }
}
