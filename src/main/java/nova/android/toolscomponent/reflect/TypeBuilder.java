package nova.android.toolscomponent.reflect;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a generic Type such as List&lt;Foo&gt; or Response&lt;Map&lt;String, String&gt;&gt;:
 * newInstance(raw), addTypeParam for each type argument, beginSubType/endSubType around an argument
 * that is itself generic, then build().
 */
public class TypeBuilder {
    private final TypeBuilder parent;
    private final Class<?> raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw, TypeBuilder parent) {
        this.raw = raw;
        this.parent = parent;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw, null);
    }

    public TypeBuilder addTypeParam(Type type) {
        args.add(type);
        return this;
    }

    public TypeBuilder beginSubType(Class<?> raw) {
        return new TypeBuilder(raw, this);
    }

    public TypeBuilder endSubType() {
        // Only for a builder from beginSubType; returns the parent so the chain goes on, and on
        // the top builder parent is null.
        return parent.addTypeParam(build());
    }

    public Type build() {
        // With no arguments the raw class itself; e.g. raw List with argument Foo gives List<Foo>.
        return args.isEmpty() ? raw : TypeToken.getParameterized(raw, args.toArray(new Type[0])).getType();
    }
}
