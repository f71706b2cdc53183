/*
 * Prices European calls and puts with the Black-Scholes-Merton model under a continuous dividend
 * yield q, derives their sensitivities, finds implied volatility from a market price, and computes
 * summary statistics of float samples. Each pricing and sensitivity method rebuilds d1 and d2 from
 * the same six inputs (spot s, strike x, rate r, time t, volatility v, yield q). It feeds them to
 * cnd for the normal CDF and phi for the density, while divide turns a zero denominator into 0.
 * The implied-volatility searches repeatedly call blsCall or blsPut together with vega, and
 * skewness and kurtosis build on mean and var. On an exception each method prints it through
 * onError and returns 0.
 */
package com.bridafen.manubhai.lib.calc;

public class ClsGreek {
    //region "Class-Level Declarations"
    private final double cACCURACY = 1e-06;
    //endregion

    private void onError(Exception ex) {
        // Only reports the failure; each caller keeps its zero default, so a caught error shows up
        // as a returned 0 rather than a thrown exception.
        ex.printStackTrace();
    }

    //region "cnd"
    // Cumulative standard normal distribution (polynomial approximation)
    private final double cnd(double x) {
        double cnd = 0.0;
        try {
            double L, K;
            double[] a;
            a = new double[]{Math.abs(x), 1, 0.2316419, 0.31938153, -0.356563782, 1.781477937, -1.821255978, 1.330274429};
            L = Math.abs(x);
            // The tail is computed for |x| and mirrored afterwards, so the polynomial only sees
            // non-negative inputs. For x = 0, L = 0 and K = 1, and the five coefficients sum to
            // about 1.2533. Multiplied by 1/sqrt(2π) ≈ 0.3989 that gives 0.5, so cnd(0) ≈ 0.5.
            K = 1.0 / (1.0 + a[2] * L);
            cnd = 1.0 - 1.0 / Math.sqrt(2 * Math.PI) * Math.exp(-L * L / 2.0) * (a[3] * K + a[4] * K * K + a[5] * Math.pow(K, 3) + a[6] * Math.pow(K, 4) + a[7] * Math.pow(K, 5));
            // The lower half comes from the symmetry N(−x) = 1 − N(x), which makes cnd(−x) exactly
            // 1 − cnd(x) here.
            if (x < 0) cnd = 1.0 - cnd;
        } catch (Exception ex) {
            cnd = 0.0;
            onError(ex);
        }
        return cnd;
    }
    //endregion

    //region "phi"
    private final double phi(double x) {
        double phi = 0.0;
        try {
            // Standard normal density; phi(0) ≈ 0.3989.
            phi = Math.exp(-x * x / 2.0) / Math.sqrt(2 * Math.PI);
        } catch (Exception ex) {
            onError(ex);
        }
        return phi;
    }
    //endregion

    //region "['Call IV']"
    public final double ivCall(double s, double x, double r, double t, double option, double q) {
        double Result = 0.0;
        try {
            int i = 0;
            double v, bs;
            // The starting volatility comes from log-moneyness plus carry. For example, s = x =
            // 100, r = 0.05 and t = 1 give sqrt(0.05 × 2 / 1) ≈ 0.316. When ln(s/x) + rt is 0 the
            // seed is 0, and divide then keeps d1 at 0 instead of failing.
            v = Math.pow(Math.abs(Math.log(s / x) + r * t) * 2.0 / t, 0.5);
            bs = blsCall(s, x, r, t, v, q);
            double vega = vega(s, x, r, t, v, q);

            while (Math.abs(option - bs) > cACCURACY) {
                // Each step moves v against the pricing error, divided by the current vega
                // (already per 1/100 of volatility) and by a further 100. Price and vega are both
                // refreshed after every step.
                v = v - (bs - option) / vega / 100.0;
                i++;
                bs = blsCall(s, x, r, t, v, q);
                vega = vega(s, x, r, t, v, q);
                // After 100 unconverged steps the search gives up and reports 0, so a result of 0
                // means either no convergence or a caught error.
                if (i > 99) {
                    v = 0.0;
                    break;
                }
            }
            Result = v;
        } catch (Exception ex) {
            onError(ex);
        }
        return Result;
    }
    //endregion

    //region "['put IV']"
    public final double ivPut(double s, double x, double r, double t, double option, double q) {
        double Result = 0.0;
        try {
            int i = 0;
            double v, bs;
            // Same seed, step rule and 100-step cap as ivCall, but priced with blsPut.
            v = Math.pow(Math.abs(Math.log(s / x) + r * t) * 2.0 / t, 0.5);
            bs = blsPut(s, x, r, t, v, q);
            double vega = vega(s, x, r, t, v, q);

            while (Math.abs(option - bs) > cACCURACY) {
                v = v - (bs - option) / vega / 100.0;
                i++;
                bs = blsPut(s, x, r, t, v, q);
                vega = vega(s, x, r, t, v, q);
                if (i > 99) {
                    v = 0.0;
                    break;
                }
            }
            Result = v;
        } catch (Exception ex) {
            onError(ex);
        }
        return Result;
    }
    //endregion

    //region "blsCall"
    public final double blsCall(double s, double x, double r, double t, double v, double q) {
        double blsCall = 0.0;
        try {
            double d1, d2;
            // d1 = (ln(s/x) + (r − q + v²/2)t)/(v√t). When v or t is 0, divide makes d1 = 0, so d2
            // = 0 as well.
            d1 = divide(Math.log(s / x) + (r - q + v * v / 2) * t, Math.sqrt(t) * v);
            d2 = d1 - Math.sqrt(t) * v;
            // Dividend-discounted spot times N(d1), minus discounted strike times N(d2).
            blsCall = Math.exp(-q * t) * s * cnd(d1) - Math.exp(-r * t) * x * cnd(d2);
        } catch (Exception ex) {
            onError(ex);
        }
        return blsCall;
    }
    //endregion

    //region "blsPut"
    public final double blsPut(double s, double x, double r, double t, double v, double q) {
        double blsPut = 0.0;
        try {
            double d1, d2;
            d1 = divide((Math.log(s / x) + (r - q + v * v / 2.0) * t), (Math.sqrt(t) * v));
            d2 = d1 - Math.sqrt(t) * v;
            // Evaluating cnd at −d2 and −d1 mirrors the call, so blsCall minus blsPut equals
            // e^(−qt)s − e^(−rt)x for the same inputs.
            blsPut = Math.exp(-r * t) * x * cnd(-d2) - Math.exp(-q * t) * s * cnd(-d1);
        } catch (Exception ex) {
            onError(ex);
        }
        return blsPut;
    }
    //endregion

    //region "deltaCall"
    public final double deltaCall(double s, double x, double r, double t, double v, double q) {
        double deltaCall = 0.0;
        try {
            double d1;
            d1 = divide(Math.log(s / x) + (r - q + v * v / 2) * t, v * Math.sqrt(t));
            deltaCall = Math.exp(-q * t) * cnd(d1);
        } catch (Exception ex) {
            onError(ex);
        }
        return deltaCall;
    }
    //endregion

    //region "deltaPut"
    public final double deltaPut(double s, double x, double r, double t, double v, double q) {
        double deltaPut = 0.0;
        try {
            double d1;
            d1 = divide((Math.log(s / x) + (r - q + Math.pow(v, 2) / 2) * t), (v * Math.sqrt(t)));
            // Subtracting 1 from the call's N(d1) means call delta minus put delta is always
            // e^(−qt).
            deltaPut = Math.exp(-q * t) * (cnd(d1) - 1.0);
        } catch (Exception ex) {
            onError(ex);
        }
        return deltaPut;
    }
    //endregion

    //region "gamma"
    public final double gamma(double s, double x, double r, double t, double v, double q) {
        double gamma = 0.0;
        try {
            double d1;
            d1 = divide(Math.log(s / x) + (r - q + v * v / 2.0) * t, Math.sqrt(t) * v);
            // Gamma is the same for calls and puts; divide returns 0 when s, v or t is 0.
            gamma = divide(Math.exp(-q * t) * phi(d1), (s * v * Math.sqrt(t)));
        } catch (Exception ex) {
            onError(ex);
        }
        return gamma;
    }
    //endregion

    //region "vega"
    public final double vega(double s, double x, double r, double t, double v, double q) {
        double vega = 0.0;
        try {
            double d1;
            d1 = divide(Math.log(s / x) + (r - q + v * v / 2.0) * t, Math.sqrt(t) * v);
            // Scaled by 1/100, so this is the price change for a 0.01 move in volatility; ivCall
            // and ivPut use this scale in their step.
            vega = divide(Math.exp(-q * t) * s * phi(d1) * Math.sqrt(t), 100.0);
        } catch (Exception ex) {
            onError(ex);
        }
        return vega;
    }
    //endregion

    //region "thetaCall"
    public final double thetaCall(double s, double x, double r, double t, double v, double q) {
        double thetaCall = 0.0;
        try {
            double d1, d2;
            d1 = divide((Math.log(s / x) + (r - q + Math.pow(v, 2) / 2.0) * t), (Math.sqrt(t) * v));
            d2 = d1 - Math.sqrt(t) * v;
            // The annual theta is divided by 365 to give a per-day figure. It is the sum of a
            // volatility decay term, minus the financing of the strike, plus a dividend-yield
            // term.
            thetaCall = divide((-Math.exp(-q * t) * s * phi(d1) * v / (2.0 * Math.sqrt(t)) - r * x * Math.exp(-r * t) * cnd(d2) + q * s * Math.exp(-q * t) * cnd(d1)), 365.0);
        } catch (Exception ex) {
            onError(ex);
        }
        return thetaCall;
    }
    //endregion

    //region "thetaPut"
    public final double thetaPut(double s, double x, double r, double t, double v, double q) {
        double thetaPut = 0.0;
        try {
            double d1, d2;
            d1 = divide((Math.log(s / x) + (r - q + Math.pow(v, 2) / 2.0) * t), (Math.sqrt(t) * v));
            d2 = d1 - Math.sqrt(t) * v;
            // The put version flips the signs of the strike and dividend terms and evaluates cnd
            // at −d2 and −d1.
            thetaPut = divide((-Math.exp(-q * t) * s * phi(d1) * v / (2.0 * Math.sqrt(t)) + r * x * Math.exp(-r * t) * cnd(-d2) - q * s * Math.exp(-q * t) * cnd(-d1)), 365.0);
        } catch (Exception ex) {
            onError(ex);
        }
        return thetaPut;
    }
    //endregion

    //region "rhoCall"
    public final double rhoCall(double s, double x, double r, double t, double v, double q) {
        double rhoCall = 0.0;
        try {
            double d2;
            d2 = divide(Math.log(s / x) + (r - q + Math.pow(v, 2) / 2.0) * t, Math.sqrt(t) * v) - Math.sqrt(t) * v;
            // Unlike vega and theta, rho is left unscaled, so it is per unit change of r.
            rhoCall = x * t * Math.exp(-r * t) * cnd(d2);
        } catch (Exception ex) {
            onError(ex);
        }
        return rhoCall;
    }
    //endregion

    //region "rhoPut"
    public final double rhoPut(double s, double x, double r, double t, double v, double q) {
        double rhoPut = 0.0;
        try {
            double d2;
            d2 = divide(Math.log(s / x) + (r - q + Math.pow(v, 2) / 2.0) * t, Math.sqrt(t) * v) - Math.sqrt(t) * v;
            rhoPut = -x * t * Math.exp(-r * t) * cnd(-d2);
        } catch (Exception ex) {
            onError(ex);
        }
        return rhoPut;
    }
    //endregion

    //region "volga"
    public final double volga(double s, double x, double r, double t, double v, double q) {
        double volga = 0.0;
        try {
            double d1, d2;
            d1 = divide((Math.log(s / x) + (r - q + Math.pow(v, 2) / 2.0) * t), (Math.sqrt(t) * v));
            d2 = d1 - Math.sqrt(t) * v;
            // Volga is e^(−qt)·s·phi(d1)·√t·d1·d2/v, without the 1/100 scaling that vega applies.
            volga = divide(Math.exp(-q * t) * s * phi(d1) * Math.sqrt(t) * d1 * d2, v);
        } catch (Exception ex) {
            onError(ex);
        }
        return volga;
    }
    //endregion

    //region "Vanna"
    public final double vanna(double s, double x, double r, double t, double v, double q) {
        double vanna = 0.0;
        try {
            double d1, d2;
            d1 = divide(Math.log(s / x) + (r - q + Math.pow(v, 2) / 2.0) * t, Math.sqrt(t) * v);
            d2 = d1 - Math.sqrt(t) * v;
            // Vanna = −e^(−qt)·phi(d1)·d2/v, the same for calls and puts.
            vanna = divide((-Math.exp(-q * t) * phi(d1) * d2), v);
        } catch (Exception ex) {
            onError(ex);
        }
        return vanna;
    }
    //endregion

    //region "['CHARM Call']"
    public final double charmCall(double s, double x, double r, double t, double v, double q) {
        double charmCall = 0.0;
        try {
            double d1, d2;
            d1 = divide(Math.log(s / x) + ((v * v / 2.0) + (r - q)) * t, Math.sqrt(t) * v);
            d2 = d1 - Math.sqrt(t) * v;
            // The second term, with its (2(r−q)t − d2·v√t) bracket over 2t·v√t, is shared with
            // charmPut. Only the leading dividend term and its cnd argument differ between the two
            // methods.
            charmCall = -q * Math.exp(-q * t) * cnd(d1) + divide(Math.exp(-q * t) * phi(d1) * ((2 * (r - q) * t) - d2 * v * Math.sqrt(t)), (2 * t * v * Math.sqrt(t)));
        } catch (Exception ex) {
            onError(ex);
        }
        return charmCall;
    }
    //endregion

    //region "['CHARM Put']"
    public final double charmPut(double s, double x, double r, double t, double v, double q) {
        double charmPut = 0.0;
        try {
            double d1, d2;
            d1 = divide(Math.log(s / x) + ((v * v / 2.0) + (r - q)) * t, Math.sqrt(t) * v);
            d2 = d1 - Math.sqrt(t) * v;
            charmPut = q * Math.exp(-q * t) * cnd(-d1) + divide(Math.exp(-q * t) * phi(d1) * ((2 * (r - q) * t) - d2 * v * Math.sqrt(t)), (2 * t * v * Math.sqrt(t)));
        } catch (Exception ex) {
            onError(ex);
        }
        return charmPut;
    }
    //endregion

    //region "Color"
    public final double color(double s, double x, double r, double t, double v, double q) {
        double color = 0.0;
        try {
            double d1, d2;
            d1 = divide(Math.log(s / x) + ((v * v / 2.0) + (r - q)) * t, Math.sqrt(t) * v);
            d2 = d1 - Math.sqrt(t) * v;
            // Uses the same (2(r−q)t − d2·v√t) bracket as the charm methods, scaled by d1/(v√t)
            // and added to 1 + 2qt.
            color = -Math.exp(-q * t) * (phi(d1) / (2 * s * t * v * Math.sqrt(t))) * (1.0 + (2 * q * t) + ((2 * (r - q) * t) - d2 * v * Math.sqrt(t)) * d1 / (v * Math.sqrt(t)));
        } catch (Exception ex) {
            onError(ex);
        }
        return color;
    }
    //endregion

    //region "['Dual Delta Call']"
    public final double dualDeltaCall(double s, double x, double r, double t, double v, double q) {
        double dualDeltaCall = 0.0;
        try {
            double d2;
            d2 = divide(Math.log(s / x) + (r - q + Math.pow(v, 2) / 2.0) * t, Math.sqrt(t) * v) - v * Math.sqrt(t);
            // Sensitivity to strike: minus discounted N(d2) for a call, and plus discounted N(−d2)
            // for the put version.
            dualDeltaCall = -Math.exp(-r * t) * cnd(d2);
        } catch (Exception ex) {
            onError(ex);
        }
        return dualDeltaCall;
    }
    //endregion

    //region "['Dual Delta Put']"
    public final double dualDeltaPut(double s, double x, double r, double t, double v, double q) {
        double dualDeltaPut = 0.0;
        try {
            double d2;
            d2 = divide(Math.log(s / x) + (r - q + Math.pow(v, 2) / 2.0) * t, Math.sqrt(t) * v) - v * Math.sqrt(t);
            dualDeltaPut = Math.exp(-r * t) * cnd(-d2);
        } catch (Exception ex) {
            onError(ex);
        }
        return dualDeltaPut;
    }
    //endregion

    //region "['Dual Gamma']"
    public final double dualGamma(double s, double x, double r, double t, double v, double q) {
        double dualGamma = 0.0;
        try {
            double d2;
            d2 = divide(Math.log(s / x) + (r - q + Math.pow(v, 2) / 2.0) * t, Math.sqrt(t) * v) - Math.sqrt(t) * v;
            // Uses the density at d2 and the strike in place of spot; the same for calls and puts.
            dualGamma = divide(Math.exp(-r * t) * phi(d2), x * v * Math.sqrt(t));
        } catch (Exception ex) {
            onError(ex);
        }
        return dualGamma;
    }
    //endregion

    //region "Skewness"
    public final double skewness(float[] X) {
        double Result = 0.0;
        try {
            int n;

            double a;
            float b, xb;
            double sk;
            xb = mean(X);
            // b is the sample standard deviation from var (n − 1 divisor), narrowed to float.
            b = (float) Math.pow(var(X), 0.5);
            sk = 0.0;
            n = X.length;
            // The double counter is cast back to an int index and walks 0..n−1.
            for (a = 0.0; a <= (n - 1); a++) {
                sk = sk + Math.pow(((X[(int) a] - xb) / b), 3);
            }
            // Adjusted sample skewness n/((n−1)(n−2))·Σz³. n is made a double first so the factor
            // is not truncated, and fewer than 3 values give an infinite or NaN result rather than
            // an exception.
            Result = ((double) n / ((n - 1) * (n - 2))) * sk;
        } catch (Exception ex) {
            onError(ex);
        }
        return Result;
    }
    //endregion

    //region "Kurtosis"
    public final double kurtosis(float[] X) {
        double Result = 0.0;
        try {
            int n;

            double a, k;
            float b, xb;
            xb = mean(X);
            b = (float) Math.pow(var(X), 0.5);
            k = 0.0;
            n = X.length;
            for (a = 0.0; a <= (n - 1); a++) {
                k = k + Math.pow(((X[(int) a] - xb) / b), 4);
            }
            // Sample excess kurtosis: n(n+1)/((n−1)(n−2)(n−3))·Σz⁴ minus 3(n−1)²/((n−2)(n−3)).
            // Normally distributed data gives about 0, and at least 4 values are needed for finite
            // divisors.
            Result = (n * (n + 1) / (double) ((n - 1) * (n - 2) * (n - 3))) * k - (3 * Math.pow((n - 1), 2) / (double) ((n - 2) * (n - 3)));
        } catch (Exception ex) {
            onError(ex);
        }
        return Result;
    }
    //endregion

    //region "mean"
    public final float mean(float[] x) {
        float result = 0.0f;
        try {
            double a;
            for (a = 0.0; a <= (x.length - 1); a++) {
                result = result + x[(int) a];
            }
            // An empty array divides 0 by 0 and returns NaN without reaching the catch.
            result = result / x.length;
        } catch (Exception ex) {
            result = 0.0f;
            onError(ex);
        }
        return result;
    }
    //endregion

    //region "Standard Deviation"
    public final float stdDev(float[] X) {
        float result = 0.0f;
        try {
            int n;

            double a;
            float b;
            double sum;
            b = mean(X);
            sum = 0.0;
            n = X.length;
            for (a = 0; a <= (n - 1); a++) {
                sum = sum + Math.pow((X[(int) a] - b), 2);
            }
            // Sample standard deviation with an n − 1 divisor, the square root of what var
            // returns. A single value gives 0/0, which is NaN.
            result = (float) Math.sqrt(sum / (n - 1));
        } catch (Exception ex) {
            onError(ex);
        }
        return result;
    }
    //endregion

    //region "var"
    public final float var(float[] X) {
        float var = 0.0f;
        try {
            int n;

            double a;
            float b;
            double sum;
            b = mean(X);
            sum = 0.0;
            n = X.length;
            for (a = 0; a <= (n - 1); a++) {
                sum = sum + Math.pow((X[(int) a] - b), 2);
            }
            // Sample variance, e.g. {1, 2, 3}: the mean is 2, squared deviations sum to 2, and
            // 2/(3 − 1) = 1.
            var = (float) (sum / (n - 1));
        } catch (Exception ex) {
            onError(ex);
        }
        return var;
    }
    //endregion

    public double divide(double a, double b) {
        // A zero divisor yields 0 instead of Infinity or NaN; every Greek passes its v·√t
        // denominators through here.
        if (b == 0) {
            return 0.0;
        }
        return a / b;
    }
}
