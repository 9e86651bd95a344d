/*
 * Provides one lazily created IntercityModel for the whole process, a BaseModel tied to
 * IntercityService through getServiceClass.
 */
package vellanix.ezcx.net.intercitybus.api

import vellanix.ezcx.net.apublic.base.BaseModel

class IntercityModel private constructor(): BaseModel<IntercityService, IntercityModel>() {
    override fun getServiceClass(): Class<IntercityService> {
        return IntercityService::class.java
    }

    companion object {
        /**
         * 单例
         */
        @Volatile
        private var apiModel: IntercityModel? = null

        val instance: IntercityModel?
            @JvmStatic
            get() {
                // Double-checked locking: the outer check skips the lock once the instance exists,
                // the inner check stops two threads from both constructing one, and @Volatile
                // makes the finished instance visible to other threads.
                if (null == apiModel) {
                    synchronized(IntercityModel::class.java) {
                        if (null == apiModel) {
                            apiModel = IntercityModel()
                        }
                    }
                }

                return apiModel
            }
    }
}
