// Stand-in for the uni-app x runtime's UTSObject (the host that loads the module): a plain base class.
package io.dcloud.uts

open class UTSObject
