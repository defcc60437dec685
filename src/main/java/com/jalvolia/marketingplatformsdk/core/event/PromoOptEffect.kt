/*
 * Models the possible outcomes of opting into a promotion and turns each outcome into a
 * PromoEvent. Each variant's toPromoEvent calls the shared PromoEventMapper, so the whole mapping
 * sits in one when over the sealed hierarchy.
 */
package com.jalvolia.marketingplatformsdk.core.event

sealed interface PromoOptEffect {
    fun toPromoEvent(): PromoEvent

    object PromoEventMapper {
        fun convert(effect: PromoOptEffect): PromoEvent {
            // The when must cover every subtype of the sealed interface, so a new variant needs a
            // new branch here. Success drops its promotionId.
            return when (effect) {
                is Failed -> PromoEvent.FailedEvent
                is RequiresAuth -> {
                    PromoEvent.RequiresAuthEvent(
                        promotionId = effect.promotionId,
                        zone = effect.zone
                    )
                }

                is Success -> {
                    PromoEvent.SuccessEvent(
                        redirectUrl = effect.redirectUrl
                    )
                }
            }
        }
    }

    data class Success(
        val promotionId: Int,
        val redirectUrl: String?,
    ) : PromoOptEffect {
        override fun toPromoEvent(): PromoEvent {
            return PromoEventMapper.convert(this)
        }
    }
    data class RequiresAuth(
        val promotionId: Int,
        val zone: String,
    ) : PromoOptEffect {
        override fun toPromoEvent(): PromoEvent {
            return PromoEventMapper.convert(this)
        }
    }
    /**
     * Every Failed constant maps to the same FailedEvent, so the reason is not carried into the
     * event.
     */
    enum class Failed : PromoOptEffect {
        Unavailable,
        Ineligible,
        Paused,
        UnknownError,
        ;

        override fun toPromoEvent(): PromoEvent {
            return PromoEventMapper.convert(this)
        }
    }
}
