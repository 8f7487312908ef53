package serialization;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

import serializer.SerializerContext;
import serializer.JsonSerializer;

/**
 * Writes springfox Json values as raw text. src must be a Json instance or the cast throws
 * ClassCastException. It holds no state, so the one INSTANCE can be shared.
 */
public class SwaggerJsonSerializer implements JsonSerializer {
  public final static SwaggerJsonSerializer INSTANCE = new SwaggerJsonSerializer();

  @Override
  public void serialize(SerializerContext ctx, Object src, Object fieldName, Type fieldType,
      int serializeFeatures) throws IOException {

    // The swagger document is already JSON, so it is written out as is
    ctx.getWriter().write(((Json) src).value());
  }
}
