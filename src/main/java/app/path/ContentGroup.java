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
     * @param p_cont first content list
     * @param c_cont second content list
     */
    void setContents(List p_cont, List c_cont);

}
