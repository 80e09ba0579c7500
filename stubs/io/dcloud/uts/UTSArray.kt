// Stand-in for the uni-app x runtime's UTSArray (the host that loads the module): a plain list.
package io.dcloud.uts

open class UTSArray<E> : ArrayList<E>()
