package lawson.jed;

import java.util.EventListener;

/**
 * The DetailListener interface provides the ability for an application to be
 * notified when a detail event occurs in the jed form.
 *
 */

public
interface DetailListener extends EventListener {

    /**
     * This is called when a detail row has been selected.
     *
     * @param devt DetailEvent describing the detail event
     */
    public void detailLineSelected(DetailEvent devt);

}
