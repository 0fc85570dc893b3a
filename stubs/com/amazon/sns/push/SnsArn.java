/*
 * Part of the stand-in for the Amazon SNS push services, which can't be had here: the ARNs it
 * hands out, in the local region of a local account.
 */
package com.amazon.sns.push;

class SnsArn {
    private SnsArn() {
    }

    static String of(String resource) {
        return "arn:aws:sns:local:000000000000:" + resource;
    }
}
