package com.obbetia.webSDK.webservice.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field that may be queried: BaseModel.toCondition sends it, under name() when one
 * is given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContidionField {
	String name() default "";
}
