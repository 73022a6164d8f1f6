package horst;

/**
 * A lock that the thread holding it may take again; it is free once each
 * getBusyFlag of that thread has been matched by a freeBusyFlag.
 */
class BusyFlag {

    protected Thread m_owner;
    protected int    m_count;

    synchronized void getBusyFlag() {
        while ( m_owner != null && m_owner != Thread.currentThread() ) {
            try {
                wait();
            }
            catch ( InterruptedException e ) {
            }
        }
        m_owner = Thread.currentThread();
        m_count++;
    }

    synchronized void freeBusyFlag() {
        if ( m_owner == Thread.currentThread() && --m_count == 0 ) {
            m_owner = null;
            notifyAll();
        }
    }
}
