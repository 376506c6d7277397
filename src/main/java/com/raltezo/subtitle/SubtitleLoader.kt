package com.raltezo.subtitle
