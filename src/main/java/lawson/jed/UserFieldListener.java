package lawson.jed;

import java.util.EventListener;

/**
 * <p>Description: A listener fired when a user field is created, updated or killed.</p>
 */

public interface UserFieldListener extends java.util.EventListener
{
    /**
     * One method for each user-field change: add, update and delete.
     */
    public void addUserField (UserFieldEvent evt);

    public void updateUserField (UserFieldEvent evt);

    public void deleteUserField (UserFieldEvent evt);
}
