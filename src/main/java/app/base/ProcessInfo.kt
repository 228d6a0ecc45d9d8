/*
 * Holds the identity of the running process: its ids, full name, package name, and the suffix
 * after the package name. Equality, hashing and text form all use the five fields.
 */
package app.base

class ProcessInfo(
    val pid: Int,
    val uid: Int,
    val name: String,
    val packageName: String,
    val simpleName: String
) {
    /**
     * Two instances are equal only when all five fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProcessInfo) return false
        if (pid != other.pid) return false
        if (uid != other.uid) return false
        if (name != other.name) return false
        if (packageName != other.packageName) return false
        if (simpleName != other.simpleName) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes the same five fields with the multiplier 31, so equal instances hash the same.
        var result = pid
        result = 31 * result + uid
        result = 31 * result + name.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + simpleName.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProcessInfo(pid=$pid, uid=$uid, name=$name, packageName=$packageName, simpleName=$simpleName)"
    }


}
