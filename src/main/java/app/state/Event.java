/*
 * Closed set of event kinds: the private constructor lets only the nested final classes extend
 * Event, so handlers can branch on instanceof, with ItemSelected carrying an index and
 * ItemHighlighted an offset.
 */
package app.state;

public abstract class Event {

    private Event() {
    }

    public static final class Started extends Event {
    }

    public static final class Stopped extends Event {
    }

    public static final class Cancelled extends Event {
    }

    public static final class ItemSelected extends Event {

        private int index;

        public ItemSelected(int index) {
            this.index = index;
        }

        public final int getIndex() {
            return index;
        }
    }

    public static final class ItemHighlighted extends Event {

        private int offset;

        public ItemHighlighted(int offset) {
            this.offset = offset;
        }

        public final int getOffset() {
            return offset;
        }
    }

}
