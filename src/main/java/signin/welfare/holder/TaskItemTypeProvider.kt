/*
 * Supplies the fixed item type 1 to NewerWelfareTaskItemHolder.
 */
package signin.welfare.holder

import com.galrarel.customer.signin.vh.NewerWelfareTaskItemHolder

class TaskItemTypeProvider : NewerWelfareTaskItemHolder.ItemTypeProvider {
    override fun itemType(): Int {
        return 1
    }
}
