package nova.android.spliceservice.external.contract

import nova.android.spliceservice.external.bean.SubBoardContext
import nova.android.spliceservice.external.bean.Tag

/**
 * Handles one business tag for a sub board; the context carries the source to talk to.
 */
interface ISubBoardBusinessReceiver {

    /**
     * Sends a tag without waiting for a reply.
     */
    fun write(context: SubBoardContext, tag: Tag)

    /**
     * @return the return tag of write({options}) and read({data})-> {head => {payload}  or {return tag} }
     */
    fun read(context: SubBoardContext, tag: Tag): Tag

}
