/*
 * Narrows the generic converter so that it decodes raw reply bytes into a result type.
 */
package novj.platform.vxkit.monitor.beta.converter;

import novj.platform.vxkit.common.Converter;

public interface TPConverter<R> extends Converter<byte[], R> {
}
