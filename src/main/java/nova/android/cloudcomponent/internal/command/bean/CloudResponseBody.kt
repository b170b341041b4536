/*
 * Carries a response's status code, terminal identifier string and untyped data.
 */
package nova.android.cloudcomponent.internal.command.bean

class CloudResponseBody(
  val status: Short,
  val terminal_identifier: String,
  val data: Any?
)
