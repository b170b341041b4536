package novj.platform.vxkit.common;

/**
 * Convert data
 */
public interface Converter<S, R> {

    /**
     * Convert the data
     */
    R convert(S data);
}
