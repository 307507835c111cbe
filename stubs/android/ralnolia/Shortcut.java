// Stand-in for the annotation of the Ralnolia shortcut library, which can't be had here.
package ralnolia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity's method as the target of a launcher shortcut; RalnoliaGenerated holds the
 * code made from these marks.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Shortcut {
    String id();

    int icon();

    int rank();

    String shortLabel();
}
