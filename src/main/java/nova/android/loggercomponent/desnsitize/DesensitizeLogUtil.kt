/*
 * Masks sensitive text in log bodies using two kinds of registered rules: common regex
 * replacements applied to any text, and per-command rules chosen by a command tag and direction.
 * Adding rules rebuilds derived state under the object lock: a combined alternation pattern used
 * as a pre-check, and four lookup maps split by command type and request/response. desensitize
 * applies every common rule in insertion order, while desensitizeRequest and desensitizeResponse
 * look up one DesensitizationRequest and apply its actions in order. On any exception the error is
 * logged and the original body is returned.
 */
package nova.android.loggercomponent.desnsitize

import nova.android.loggercomponent.desnsitize.bean.DesensitizationRequest
import nova.android.loggercomponent.desnsitize.bean.ReplaceTarget
import nova.android.loggercomponent.logger.LoggerManager
import java.util.regex.Pattern

object DesensitizeLogUtil {

    private val logger = LoggerManager.getRunningLogger("DesensitizeLogUtil")

    /**
     * When false, all three public desensitize methods return the body unchanged.
     */
    @set:Synchronized
    var enable: Boolean = true
        set(value) {
            field = value
            logger.info("setEnable {}", value)
        }

    /**
     * Replacement text used when a rule has no handler or its handler returns null.
     */
    @set:Synchronized
    var target: String = ""
        set(value) {
            field = value
            logger.debug("setTarget {}", value)
        }

    private val sensitiveRules = linkedSetOf<ReplaceTarget>()
    /**
     * Rebuilt by reloadCommonRules from all rules in sensitiveRules.
     */
    private var sensitiveRulePattern = Pattern.compile("")

    private val sensitiveLogCommandSet = linkedSetOf<DesensitizationRequest>()

    private var requestCommandMap: Map<String, DesensitizationRequest> = emptyMap()
    private var responseCommandMap: Map<String, DesensitizationRequest> = emptyMap()

    /**
     * Maps for commandType 2, keyed by a tag that is searched for inside the body rather than
     * matched against the command tag.
     */
    private var request0x99Map: Map<String, DesensitizationRequest> = emptyMap()
    private var response0x99Map: Map<String, DesensitizationRequest> = emptyMap()

    @Synchronized
    fun addCommandRules(rules: Set<DesensitizationRequest>) {
        sensitiveLogCommandSet.addAll(rules)
        // Maps are rebuilt from the whole set after each add, so they always reflect every rule
        // added so far.
        reloadCommandRules()
        logger.debug("addCommandRules {} {}", rules, sensitiveLogCommandSet)
    }

    @Synchronized
    fun addCommonRules(rules: Set<ReplaceTarget>) {
        sensitiveRules.addAll(rules)
        reloadCommonRules()
        logger.debug("addCommonRules {} {}", rules, sensitiveRules)
    }

    private fun reloadCommonRules() {
        sensitiveRulePattern = sensitiveRules
            .takeUnless { it.isEmpty() }
            ?.run {
                // Joins each rule's pattern with | so a single find tells whether any rule could
                // match.
                Pattern.compile(joinToString("|") { it.regex.pattern }, Pattern.MULTILINE)
            } ?: Pattern.compile("")
    }

    private fun reloadCommandRules() {
        // requestType 2 excludes a rule from requests and 1 excludes it from responses, so any
        // other value puts it in both maps; with duplicate commandTags, associateBy keeps the last
        // rule.
        requestCommandMap = sensitiveLogCommandSet.filter { it.commandType == 1 && it.requestType != 2 }
            .associateBy(DesensitizationRequest::commandTag)
        responseCommandMap = sensitiveLogCommandSet.filter { it.commandType == 1 && it.requestType != 1 }
            .associateBy(DesensitizationRequest::commandTag)

        request0x99Map = sensitiveLogCommandSet.filter { it.commandType == 2 && it.requestType != 2 }
            .associateBy(DesensitizationRequest::commandTag)
        response0x99Map = sensitiveLogCommandSet.filter { it.commandType == 2 && it.requestType != 1 }
            .associateBy(DesensitizationRequest::commandTag)
    }

    fun desensitize(body: CharSequence?): CharSequence? {
        return try {
            body?.takeIf { enable && it.isNotEmpty() }
                ?.takeIf {
                    // Skips the per-rule passes when no rule matches anywhere.
                    sensitiveRulePattern.matcher(it).find()
                }?.run {
                    var text = this
                    sensitiveRules.forEach { text = handleText(it, text) }
                    text
                } ?: body
        } catch (e: Exception) {
            logger.error("desensitize", e)
            return body
        }
    }

    private fun handleText(rt: ReplaceTarget, text: CharSequence): CharSequence {
        val ma = rt.regex.toPattern().matcher(text)
        return if (ma.find()) {
            // The handler runs once on the first match, and its result replaces every match;
            // Matcher.replaceAll treats $ and \ in that result as special.
            ma.replaceAll(rt.handler?.invoke(ma.group()) ?: target)
        } else {
            text
        }
    }

    private fun needDesensitize(commandTag: String, requestType: Int, body: CharSequence?): DesensitizationRequest? {
        // Ordinary commands are looked up directly by tag in the map for the given direction.
        return if (commandTag != "0x0-0-99") {
            if (requestType == 1) {
                requestCommandMap
            } else {
                responseCommandMap
            }[commandTag]
        } else {
            // 0x0-0-99 commands are identified by a tag contained in the body
            val requestCommandMap = if (requestType == 1) {
                request0x99Map
            } else {
                response0x99Map
            }
            // The first entry whose key occurs in the body wins, in the order the rules were
            // added; a null body yields null.
            body?.run { requestCommandMap.entries.firstOrNull { contains(it.key) }?.value }
        }
    }

    fun desensitizeRequest(commandTag: String, body: CharSequence?): CharSequence? {
        return try {
            body?.takeIf { enable && it.isNotEmpty() }
                ?.run {
                    val req = needDesensitize(commandTag, 1, body)
                    // A null lookup result leaves the text unchanged.
                    handleText(this, req)
                } ?: body
        } catch (e: Exception) {
            logger.error("desensitizeRequest", e)
            return body
        }
    }

    fun desensitizeResponse(commandTag: String, body: CharSequence?): CharSequence? {
        return try {
            body?.takeIf { enable && it.isNotEmpty() }
                ?.run {
                    val req = needDesensitize(commandTag, 2, body)
                    handleText(this, req)
                } ?: body
        } catch (e: Exception) {
            logger.error("", e)
            return body
        }
    }

    private fun handleText(text: CharSequence, req: DesensitizationRequest?): CharSequence {
        var ret = text
        req?.run {
            // Actions run in order, each working on the previous action's output; a null or empty
            // list returns the text as is.
            desensitizationActions?.takeUnless { it.isEmpty() }?.forEach {
                ret = handleText(it, ret)
            }
        }
        return ret
    }
}
