package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.AppContext

/**
 * An API handler of an app: its dispatcher takes the calls, the handlers come from a generator.
 */
abstract class ApiBaseHandler(context: AppContext) {

    abstract fun getDispatcher(): ApiDispatcher

    abstract fun setApiHandlerGenerator(apiHandlerGenerator: ApiHandlerGenerator)
}
