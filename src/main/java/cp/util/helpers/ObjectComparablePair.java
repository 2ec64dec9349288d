package cp.util.helpers;

/**
 * A Comparable Pair
 */
public class ObjectComparablePair implements Comparable {
    private Object object;
    private Comparable comparable;

    public ObjectComparablePair(Object o, Comparable c) {
        object = o;
        comparable = c;
    }

    /**
     * Compares this pair with another pair. If the comparables of the pairs are the same and the objects are both Comparable, their secondary order is reversed. Thus for equal comparables the pair with the greater object will be first.
     *
     * @param other the other object to be compared.
     * @return see Comparable
     */
    public int compareTo(Object other) {
        // Any argument that is not an ObjectComparablePair throws ClassCastException.
        ObjectComparablePair otherPair = (ObjectComparablePair) other;
        // E.g. comparables both 5, objects 3 and 7: the pair holding 7 sorts first.
        int comp = comparable.compareTo(otherPair.getComparable());
        // comp = 0 means they are equal and thus this must be checked.
        if (comp == 0 && otherPair.getObject() instanceof Comparable && object instanceof Comparable) {
            // Reverse the order.
            return -1 * ((Comparable) object).compareTo(otherPair.getObject());
        }
        // Equal comparables with a non-Comparable object on either side return 0, so such pairs
        // tie.
        return comp;
    }

    public Object getObject() {
        return object;
    }

    public Comparable getComparable() {
        return comparable;
    }
}
