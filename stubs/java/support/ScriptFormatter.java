// Stand-in for an ads SDK internal: join appends the parts to the builder and returns its text.
package support;

public final class ScriptFormatter {

    public static String join(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
