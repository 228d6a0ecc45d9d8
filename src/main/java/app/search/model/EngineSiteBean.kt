/*
 * Holds a search engine site's name, domain and enabled flag, with value equality over all three
 * fields so beans with the same values compare and hash alike.
 */
package app.search.model

/**
 * 搜索引擎站点实体类
 */
class EngineSiteBean(
    val name: String, //名称
    val domain: String, //域名
    private val enable: Boolean //是否启用
) {
    override fun toString(): String {
        return "EngineSiteBean(name=$name, domain=$domain, enable=$enable)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EngineSiteBean) return false

        if (name != other.name) return false
        if (domain != other.domain) return false
        if (enable != other.enable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + domain.hashCode()
        // Enabled adds 1 and disabled adds 0 to 31 times the running hash.
        result = 31 * result + if (enable) 1 else 0
        return result
    }
}
