/* Stand-in for KJFrame's @BindView (org.kymjs.kjframe.ui): binds a field to a view id, optionally routing its clicks. */
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
	int id();

	boolean click() default false;
}
