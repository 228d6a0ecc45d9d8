package search.config.quick

import app.search.model.EngineSite

class QuickSearchVideoSite(
    val enabled: Boolean,
    val name: String,
    val domain: String
){

    companion object{

        /**
         * EngineSite takes the arguments in a different order, with enabled last.
         */
        fun QuickSearchVideoSite.toEngineSite(): EngineSite {
            return EngineSite(name, domain, enabled)
        }
    }
}
