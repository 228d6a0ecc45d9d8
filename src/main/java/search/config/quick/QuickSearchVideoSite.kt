package search.config.quick

import app.search.model.EngineSiteBean

class QuickSearchVideoSite(
    val enabled: Boolean,
    val name: String,
    val domain: String
){

    companion object{

        /**
         * EngineSiteBean takes the arguments in a different order, with enabled last.
         */
        fun QuickSearchVideoSite.toEngineSite(): EngineSiteBean {
            return EngineSiteBean(name, domain, enabled)
        }
    }
}
