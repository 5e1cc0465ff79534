package pl.weldevo.coreapi.survey

/** A filled-in survey: the app's package and the two answers. */
data class SurveyData(val packageName: String, val answer1: String, val answer2: String)
