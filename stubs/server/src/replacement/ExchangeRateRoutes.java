// Stand-in for the exchange-rate API the app calls (ExchangeRate-API v6 style, host
// exchange-rates.example): v6/{key}/latest/{base} answers the server's own table of rates,
// kept per 1 USD, restated against the base asked for.
package replacement;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

final class ExchangeRateRoutes {

    private final State state;

    ExchangeRateRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("v6/{key}/latest/{base}", this::latest);
    }

    private Reply latest(Request request) {
        if (!request.param("key").equals(state.exchangeRateApiKey)) {
            return Reply.json(403, Map.of("result", "error", "error-type", "invalid-key"));
        }
        String base = request.param("base").toUpperCase();
        Double perUsd = state.exchangeRates.get(base);
        if (perUsd == null) {
            return Reply.json(404, Map.of("result", "error", "error-type", "unsupported-code"));
        }
        Map<String, Double> rates = new LinkedHashMap<>();
        // The real service serves its own daily market rates. Here each rate is the table's
        // per-USD value divided by the base's, so with EUR at 0.92 per USD, base EUR gives USD 1 /
        // 0.92 ≈ 1.087.
        state.exchangeRates.forEach((code, rate) -> rates.put(code, rate / perUsd));
        long updated = Instant.now().getEpochSecond() / 86400 * 86400;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "success");
        answer.put("documentation", "https://exchange-rates.example/docs");
        answer.put("terms_of_use", "https://exchange-rates.example/terms");
        answer.put("time_last_update_unix", updated);
        answer.put("time_last_update_utc", utc(updated));
        answer.put("time_next_update_unix", updated + 86400);
        answer.put("time_next_update_utc", utc(updated + 86400));
        answer.put("base_code", base);
        answer.put("conversion_rates", rates);
        return Reply.ok(answer);
    }

    private static String utc(long epochSecond) {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochSecond(epochSecond).atOffset(ZoneOffset.UTC));
    }
}
