package app.util.resources

import java.lang.reflect.Method

/**Looks up a declared method in the class or its superclasses without collecting errors.
 * Returns the [java.lang.reflect.Method] or null if [methodName] is not found in the
 * class hierarchy. */

fun Class<*>.getDeclaredMethodDeeplyAndSafely(methodName: String, vararg parameterTypes: Class<*>): Method? =
    getDeclaredMethodDeeply(methodName, null, *parameterTypes)

/**Looks up a declared method in the class or its superclasses, adding each lookup failure to [errors].
 * Returns the [java.lang.reflect.Method] or null if [methodName] is not found in the
 * class hierarchy. */
fun Class<*>.getDeclaredMethodDeeply(methodName: String, errors : MutableList<Throwable>?,
                                     vararg parameterTypes: Class<*>): Method? {
    // getDeclaredMethod ignores inherited methods, so each superclass is tried in turn, recording
    // one failure per class.
    return try {
        getDeclaredMethod(methodName,*parameterTypes)
    } catch(e: Throwable){
        errors?.add(e)
        // This gives null once the top of the hierarchy is passed.
        superclass?.getDeclaredMethodDeeply(methodName, errors, *parameterTypes)
    }
}
