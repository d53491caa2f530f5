package app.path;

import java.util.List;

/**
 * Named content that receives content lists.
 *
 */

public interface ContentGroup
{

    /**
     * Get name for group Content
     *
     * @return String name
     */
    String getName();

    /**
     * Set contents on path group content
     *
     * @param firstContents first content list
     * @param secondContents second content list
     */
    void setContents(List firstContents, List secondContents);

}
