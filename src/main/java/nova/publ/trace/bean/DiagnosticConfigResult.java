/*
 * Immutable holder of a header and its DiagnosticConfigInfo, kept in the field named schemas.
 */
package nova.publ.trace.bean;

public class DiagnosticConfigResult {
    public final Header header;
    public final DiagnosticConfigInfo schemas;

    public DiagnosticConfigResult(Header header, DiagnosticConfigInfo schemas) {
        this.header = header;
        this.schemas = schemas;
    }
}
