package cp.util;

/**
 * Interface for Thread-owned implementation of a listener to thread events.
 * 
 *
 */
public interface ThreadListener {

    /**
     * Handles thread event of thread termination.
     */
    public void threadEnded();

}
